/*
 * Handles a service reply for a group-resource request and reports the outcome to the loader's
 * resource listener. On success with data, it parses the data string into resource groups and
 * delivers them; a parse error or a missing data string becomes a failure with a fixed code. On
 * failure it maps the response code to an error code, and a null response gets its own code. The
 * local result records whether the listener has already been told, so the fallback codes fire only
 * when nothing else was reported.
 */
package unnamed;

import com.hihonor.hos.api.operation.model.GroupResourceModel;
import com.hihonor.hos.api.operation.model.RemoteResponse;
import com.hihonor.hos.api.operation.model.ResourceGroupListModel;
import com.hihonor.hos.utils.HosJsonUtils;
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback;
import com.hihonor.hos_sdk_base.ipc.model.HosResponse;

import java.util.List;

public final class RemoteBoothCallback extends HosResponseCallback {
  public final GroupResourceLoader loader;

  public RemoteBoothCallback(GroupResourceLoader loader) {
    this.loader = loader;
  }

  @Override
  public final void onResponse(@Nullable HosResponse response) {
    StringBuilder builder = new StringBuilder("GroupResourceLoader->loadResource->LoadRemoteBoothCallBack->code:");
    List<ResourceGroupListModel> groupList = null;
    Object result = null;
    // Logs code, message and whether data is present; each part falls back to null when response
    // is null.
    com.hihonor.hos.utils.c.c(builder.append(response != null ? Integer.valueOf(response.getCode()) : null)
        .append(",message:").append(response != null ? response.getMessage() : null).append(",data is ")
        .append((response != null ? response.getData() : null) != null ? "not empty" : "empty").toString());
    GroupResourceLoader loader = this.loader;
    // Success needs a non-null response whose isSuccess equals TRUE; a null response takes the
    // failure branch.
    if (response != null ? ObjectChecks.areEqual(response.isSuccess(), Boolean.TRUE) : false) {
      com.hihonor.hos.utils.c.c("GroupResourceLoader->analysisDataToCallback result is success");
      String data = response.getData();
      if (data != null) {
        try {
          HosJsonUtils utils = HosJsonUtils.INSTANCE;
          RemoteResponse remoteResponse = utils.doJsonToObj(data);
          if (remoteResponse != null) {
            groupList = remoteResponse.getSpaceResourceGroupList();
            result = groupList;
          }
          List<GroupResourceModel> resources = utils.response2GroupResources(groupList);
          loader.request.getResourceLoadedListener().onResourceLoaded(resources);
        } catch (Exception e) {
          Object[] args = {"LoadRemoteBoothCallBack"};
          com.hihonor.hos.utils.d.d_2[] loggers = com.hihonor.hos.utils.d.a;
          ((com.hihonor.hos.utils.d.b) null).a(e, "log_hos_sdk->toDoActionSafely->%s->", new Object[]{args});
          loader.request.getResourceLoadedListener().onResourceFailed(40028);
        }
        // Set after both the delivered and the failed parse, so the 1024 below only covers a null
        // data string.
        result = UnitValue.INSTANCE;
      }
      if (result == null) {
        loader.request.getResourceLoadedListener().onResourceFailed(1024);
      }
    } else {
      if (response != null) {
        int code = response.getCode();
        com.hihonor.hos.utils.c.c("GroupResourceLoader->analysisDataToCallback result is fail");
        // map the service result code to the error code reported to the listener
        int errCode;
        // Trace: 6003 gives 257, 6006 gives 258, 1001 to 1003 give 273 to 275, and any other code
        // passes through unchanged, e.g. 500 stays 500.
        if (code != 6003) {
          if (code != 6006) {
            switch (code) {
              case 1001:
                errCode = 273;
                break;
              case 1002:
                errCode = 274;
                break;
              case 1003:
                errCode = 275;
                break;
              default:
                errCode = code;
                break;
            }
          } else {
            errCode = 258;
          }
        } else {
          errCode = 257;
        }
        com.hihonor.hos.utils.c.c("ErrCodeMapper->resultCode2ErrCode->resultCode:%s,errCode:%s", code, errCode);
        loader.request.getResourceLoadedListener().onResourceFailed(errCode);
        result = UnitValue.INSTANCE;
      }
      if (result == null) {
        // Reached only for a null response, since every non-null response sets result above.
        loader.request.getResourceLoadedListener().onResourceFailed(40026);
      }
    }
    com.hihonor.hos.utils.c.a("GroupResourceLoader->loadResource->LoadRemoteBoothCallBack->complete");
  }
}
