package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.NativeParamModel;

/**
 * Adapts a card's native parameters, which may be null, to the native info interface: the native
 * card type is the service key ("" when missing).
 */
public final class NativeInfoAdapter implements OperationResource.ICardInfo.INativeInfo {
    @Nullable
    public final NativeParamModel nativeParam;

    public NativeInfoAdapter(@Nullable NativeParamModel nativeParam) {
        this.nativeParam = nativeParam;
    }

    @NonNull
    @Override
    public String getNativeCardType() {
        String type = nativeParam == null ? null : nativeParam.getServiceKey();
        return type == null ? "" : type;
    }
}
