/*
 * Binder stub that returns the ParcelFileDescriptor given at construction on every
 * getFileDescriptor call.
 */
package unnamed

import android.os.ParcelFileDescriptor
import com.hihonor.feed.remoteservice.IFeedMemoryFileService

class MemoryFileBinder(private val fileDescriptor: ParcelFileDescriptor):IFeedMemoryFileService.FeedMemoryFileServiceStub(){
    override fun getFileDescriptor(): ParcelFileDescriptor {
        return fileDescriptor
    }
}
