/*
 * Asks BrainAssembler for a scene resource card and returns it as a string. getPromoteCard builds
 * request parameters from the config, the calling package and a random uuid, and sends them with a
 * fixed trigger name and business id. From the result it takes sceneResourceInfo, and it requires
 * that eventType and uuid are also present. When the result's isCompressed flag is true, the text
 * is treated as gzip bytes and unpacked. Every missing piece and every IOException ends in
 * Optional.empty().
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.assistant.apprecommend.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class PromoteService {
    private static final String TAG = "PromoteService";
    private static final String TRIGGER_NAME = "com.hihonor.brain.scene.SCENE_RESOURCE";
    private static final String BUSINESS_ID = "SceneAsm";

    public BrainAssembler brainClient;

    public PromoteService(Context context) {
        brainClient = new BrainAssembler(context);
    }

    public Optional<String>  getPromoteCard(String config, String callingPackage) {
        // A null or empty config returns at once, without any query.
        if (TextUtils.isEmpty(config)) return Optional.empty();
        LogUtil.info(TAG, "getPromoteCardFromBrain callingPackage:"
                + callingPackage + " param:" + config);

        // ConcurrentHashMap rejects null values, so a null callingPackage throws
        // NullPointerException here.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("sceneConfigParams", config);
        map.put("packageName", callingPackage);
        map.put("triggerName", TRIGGER_NAME);
        map.put("businessId", BUSINESS_ID);
        map.put("uuid", UUID.randomUUID().toString());

        // trigger name and business id are passed separately, not as parameters
        HashMap<String, String> params;
        // Five keys were just added, so the else branch runs. It leaves sceneConfigParams,
        // packageName and uuid, copied into a plain HashMap.
        if (map.isEmpty()) {
            params = new HashMap<>();
        } else {
            map.remove("triggerName");
            map.remove("businessId");
            params = new HashMap<>(map);
        }

        Optional<Map<String, Object>> recResult =
                brainClient.query(params, TRIGGER_NAME, BUSINESS_ID);
        if (!recResult.isPresent()) {
            LogUtil.err(TAG, "onResult recResult is null");
            return Optional.empty();
        }
        Map<String, Object> objectMap = recResult.get();
        Object sortStr = objectMap.get("sceneResourceInfo");
        LogUtil.info(TAG, "dealRecResult recResult = " + sortStr);
        if (sortStr == null) {
            LogUtil.err(TAG, "onResult sortStr is null");
            return Optional.empty();
        }
        Object triggerName = objectMap.get("eventType"); // eventType为查询结果对应的触发名
        Object requestId = objectMap.get("uuid");
        // Both values are only checked here. They are logged later, but only on the uncompressed
        // path.
        if (triggerName == null || requestId == null) {
            LogUtil.err (TAG, "triggerName or businessId  is null");
            return Optional.empty();
        }
        Object isCompressedObject = objectMap.get("isCompressed");
        boolean isCompressed = false;
        // If the flag is missing or is not a Boolean, the result is treated as uncompressed.
        if (isCompressedObject instanceof Boolean){
            isCompressed = (Boolean) isCompressedObject;
        }
        LogUtil.deb(TAG,"dealRecResult isCompressed is " + isCompressed);
        if (isCompressed) {
            String resStr = sortStr.toString();
            if (resStr == null || resStr.isEmpty()) {
                return Optional.ofNullable(resStr);
            }
            ByteArrayInputStream in = null;
            GZIPInputStream zin = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                in = new ByteArrayInputStream(resStr.getBytes("ISO-8859-1"));
                zin = new GZIPInputStream(in);
                byte buf[] = new byte[256];
                int length = 0;
                // Reading continues until read returns -1. A read that returns 0 writes nothing
                // and the loop goes on.
                while ((length = zin.read(buf)) >= 0) {
                    out.write(buf, 0, length);
                }
            } catch (UnsupportedEncodingException e) {
                // This case only logs and does not return. Execution falls through and returns
                // whatever out holds, which is then empty.
                LogUtil.err("ZipUtils", "unSupport charset:ISO-8859-1");
            } catch (IOException e) {
                LogUtil.err("ZipUtils", "uncompress Exception: " + e.getMessage());
                return Optional.empty();
            } finally {
                FileUtils.INSTANCE.closeQuietly(zin);
                FileUtils.INSTANCE.closeQuietly(in);
                FileUtils.INSTANCE.closeQuietly(out);
            }
            // toString decodes the unpacked bytes with the platform default charset.
            resStr = out.toString();
            return Optional.ofNullable(resStr);
        } else {
            LogUtil.info(TAG, "requestId:" + requestId + " triggerName:" + triggerName
                    + " result = " + sortStr);
            // On the uncompressed path, whatever object was returned under sceneResourceInfo is
            // converted to text with toString.
            String result = sortStr.toString();
            return Optional.of(result);
        }
    }
}
