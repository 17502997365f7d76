/*
 * Moves bitmaps and serialized objects into anonymous shared memory and returns duplicated
 * ParcelFileDescriptors, and reads such descriptors back into a Bitmap or object. Writers compress
 * or serialize into a byte array, copy it into a MemoryFile, and reach its file descriptor through
 * reflection. They then dup that descriptor and close the MemoryFile. Readers stream the
 * descriptor's bytes and decode them. Every method logs and returns null on any exception.
 */
package unnamed

import com.makeramen.roundedimageview.RoundedDrawable
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.MemoryFile
import android.os.ParcelFileDescriptor
import com.hihonor.servicecore.utils.Logger
import java.io.ByteArrayOutputStream
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.UUID

object MemoryFileUtils {
    /**
     * 将Bitmap存储到内存文件中
     */
    fun bitmapToFileDescriptor(bitmap: Bitmap): ParcelFileDescriptor? {
        try {
            // The region is sized by the bitmap's raw pixel byteCount, not by the PNG length; a
            // 100x100 ARGB_8888 bitmap gives 40000 bytes. If the PNG were larger, writeBytes would
            // throw and the method returns null.
            val bitmapMemoryFile = MemoryFile(UUID.randomUUID().toString(), bitmap.byteCount)
            try {
                ByteArrayOutputStream().use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    val bytes = outputStream.toByteArray()
                    bitmapMemoryFile.writeBytes(bytes, 0, 0, bytes.size)
                    // getFileDescriptor is not public on MemoryFile, so it is looked up by
                    // reflection; if the lookup fails, the catch returns null.
                    val fileDescriptorMethod = MemoryFile::class.java.getDeclaredMethod("getFileDescriptor")
                    val descriptor = fileDescriptorMethod.invoke(bitmapMemoryFile) as FileDescriptor
                    // dup yields a separate descriptor to the same memory, so the finally block
                    // can close the MemoryFile while the caller still reaches the data.
                    return ParcelFileDescriptor.dup(descriptor)
                }
            } finally {
                bitmapMemoryFile.close()
            }
        } catch (e: Exception) {
            Logger.d("MemoryFileUtils", "createMemoryFile error:%s", e)
        }
        return null
    }

    fun serializableToFileDescriptor(obj: Serializable): ParcelFileDescriptor? {
        val byteStream = ByteArrayOutputStream()
        try {
            // Closing the ObjectOutputStream flushes its buffered data into byteStream before
            // toByteArray reads it.
            ObjectOutputStream(byteStream).use { objOutput ->
                objOutput.writeObject(obj)
            }
            byteStream.use { outputStream ->
                val bytes = outputStream.toByteArray()
                // Sized exactly to the serialized bytes, unlike the bitmap case.
                val bitmapMemoryFile = MemoryFile(UUID.randomUUID().toString(), bytes.size)
                try {
                    bitmapMemoryFile.writeBytes(bytes, 0, 0, bytes.size)
                    val fileDescriptorMethod = MemoryFile::class.java.getDeclaredMethod("getFileDescriptor")
                    val descriptor = fileDescriptorMethod.invoke(bitmapMemoryFile) as FileDescriptor
                    return ParcelFileDescriptor.dup(descriptor)
                } finally {
                    bitmapMemoryFile.close()
                }
            }
        } catch (e: Exception) {
            Logger.d("MemoryFileUtils", "createMemoryFile error:%s", e)
        }
        return null
    }

    /**
     * Reads back the object that serializableToFileDescriptor stored (the little-video list reads
     * the feed's items so); null when the descriptor is missing or holds no such object.
     */
    fun getSerializableMemoryFile(descriptor: ParcelFileDescriptor?): Serializable? {
        try {
            if (descriptor == null) {
                return null
            }
            // Reads one object from the descriptor; a result that is not Serializable becomes null
            // through the safe cast.
            ObjectInputStream(FileInputStream(descriptor.fileDescriptor)).use { input ->
                return input.readObject() as? Serializable
            }
        } catch (e: Exception) {
            Logger.d("MemoryFileUtils", "getSerializableMemoryFile error:%s", e)
        }
        return null
    }

    fun transitionToFileDescriptor(drawable: TransitionDrawable): ParcelFileDescriptor? {
        try {
            val numberOfLayers = drawable.numberOfLayers
            // Returns on the first layer holding a bitmap, checking RoundedDrawable before
            // BitmapDrawable. It returns null if no layer qualifies or the drawable has zero
            // layers.
            for (i in 0 until numberOfLayers) {
                val drawableValue = drawable.getDrawable(i)
                if (drawableValue is RoundedDrawable) {
                    val bitmap = drawableValue.sourceBitmap
                    return bitmapToFileDescriptor(bitmap)
                } else if (drawableValue is BitmapDrawable) {
                    val bitmap = drawableValue.bitmap
                    return bitmapToFileDescriptor(bitmap)
                }
            }
        } catch (e: Exception) {
            Logger.d("MemoryFileUtils", "getFileDescriptor error %s", e)
        }
        return null
    }

    fun fileDescriptorToBitmap(descriptor: ParcelFileDescriptor?): Bitmap? {
        try {
            if (descriptor == null) {
                return null
            }
            FileInputStream(descriptor.fileDescriptor).use { inputStream ->
                ByteArrayOutputStream().use { outputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                    }
                    val bytes = outputStream.toByteArray()
                    // decodeByteArray returns null when the bytes are not a decodable image.
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                }
            }
        } catch (e: Exception) {
            Logger.d("MemoryFileUtils", "getMemoryFile error:%s", e)
        }
        return null
    }
}
