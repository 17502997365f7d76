package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

object JumpUtil {
    @JvmStatic
    val instance: JumpUtil
        get() = this

    private val TAG = "JumpUtil"

    /**
     * 进入快捷服务编辑页面
     */
    fun openFastAppEdit(context: Context) {
        try {
            val intentUri = Intent()
            intentUri.setPackage("com.hihonor.hiboard")
            intentUri.component = ComponentName(
                "com.hihonor.hiboard",
                "com.hihonor.intelligent.feature.fastserviceapp.presentation.ui.FastAppEditActivity"
            )
            // NEW_TASK lets a context that is not an Activity start the screen; CLEAR_TASK also
            // clears the target task before the screen opens.
            intentUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            HnFrameworkUtils.addHwFlags(intentUri, 32768)
            ServiceCardHost.getInstance().dataLoader.startActivityWithAnimation(context, intentUri)
        } catch (e:Throwable) {
            Logger.e(TAG,"StartServiceCenter failed $e")
        }
    }

    /**
     * 进入跳转到快捷服务入口
     */
    fun openFastServiceApp(context:Context){
        try {
            val intentUri = Intent()
            intentUri.setPackage("com.hihonor.hiboard")
            intentUri.component = ComponentName(
                "com.hihonor.hiboard",
                "com.hihonor.intelligent.feature.fastserviceapp.presentation.ui.FastServiceAppActivity"
            )
            intentUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            HnFrameworkUtils.addHwFlags(intentUri, 32768)
            // The servicecenter main page in openServiceCenterMain gets the same pair of extras.
            intentUri.putExtra("from_tag", "FastApp")
            intentUri.putExtra("jump_source", "FastAppFloor")
            ServiceCardHost.getInstance().dataLoader.startActivityWithAnimation(context, intentUri)
        } catch (e:Throwable){
            Logger.e(TAG,"StartServiceCenter failed $e")
        }
    }

    /**
     * 快服务服务列表去编辑动作
     */
    fun openFastAppEditDeeplink(context: Context): Boolean {
        // The result reflects only whether startActivityWithAnimation threw.
        return try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("servicecardcenter://com.hihonor.servicecenter/fastAppEdit")
            )
            HnFrameworkUtils.addHwFlags(intent, 32768)
            intent.setPackage("com.hihonor.servicecenter")
            intent.putExtra("jump_source", "FastAppFloor")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            ServiceCardHost.getInstance().dataLoader.startActivityWithAnimation(context, intent)
            true
        } catch (e:Throwable) {
            Logger.e(TAG,"StartServiceCenter failed and return false")
            false
        }
    }

    /**
     * 跳转到服务中心首页
     */
    fun openServiceCenterMain(context: Context){
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("servicecardcenter://com.hihonor.servicecenter/main")
            )
            HnFrameworkUtils.addHwFlags(intent, 32768)
            intent.setPackage("com.hihonor.servicecenter")
            intent.putExtra("from_tag", "FastApp")
            intent.putExtra("jump_source", "FastAppFloor")
            // Unlike the two hiboard methods, this one adds NEW_TASK without CLEAR_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ServiceCardHost.getInstance().dataLoader.startActivityWithAnimation(context, intent)
        } catch (e:Throwable){
            Logger.e(TAG,"StartServiceCenter failed $e")
        }
    }

    /**
     * 通过提供Url，跳转到具体页面，为空时跳转到服务中心首页
     * 参数-- Url跳转地址
     */
    fun openDeeplink(context: Context, deeplink: String):Boolean{
        return try {
            // An empty or whitespace-only link falls back to the main page with
            // channel=hiboard_more.
            if(deeplink.isBlank()){
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("servicecardcenter://com.hihonor.servicecenter/main?channel=hiboard_more")
                )
                HnFrameworkUtils.addHwFlags(intent, 32768)
                intent.setPackage("com.hihonor.servicecenter")
                intent.putExtra("jump_source", "FastAppFloor")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ServiceCardHost.getInstance().dataLoader.startActivityWithAnimation(context, intent)
            }else{
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(deeplink)
                )
                HnFrameworkUtils.addHwFlags(intent, 32768)
                // setPackage limits resolution to servicecenter, so the caller's URI only opens a
                // screen in that package.
                intent.setPackage("com.hihonor.servicecenter")
                intent.putExtra("jump_source", "FastAppFloor")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ServiceCardHost.getInstance().dataLoader.startActivityWithAnimation(context, intent)
            }
            true
        }catch (e:Throwable){
            Logger.e(TAG,"RED_DOT more StartServiceCenter crash and return false")
            false
        }
    }
}
