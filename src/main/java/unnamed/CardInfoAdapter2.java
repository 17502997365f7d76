/*
 * Exposes an optional card record through the ICardInfo interface by walking its nested base-info,
 * present-info and param parts. When the record, the nested part or the field is null, every
 * string getter returns an empty string and every int getter returns 0, so callers never receive
 * null. The three param getters instead wrap the possibly null sub-record in a new adapter object
 * on each call.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.hos.api.operation.OperationResource;
import com.hihonor.hos.api.operation.model.CardBaseInfoModel;
import com.hihonor.hos.api.operation.model.CardInfoModel;
import com.hihonor.hos.api.operation.model.CardParamModel;
import com.hihonor.hos.api.operation.model.CardPresentInfoModel;
import com.hihonor.hos.api.operation.model.JSParamModel;
import com.hihonor.hos.api.operation.model.NativeParamModel;
import com.hihonor.hos.api.operation.model.WidgetParamModel;

public final class CardInfoAdapter2 implements OperationResource.ICardInfo {
    /**
     * May be null; every getter checks it before reading, so an adapter built from null answers
     * with empty strings, zeros and adapters wrapping null.
     */
    @Nullable
    public final CardInfoModel cardInfo;

    @Override
    public int getPreviewType() {
        // Parses the preview type text as a decimal number, so "3" yields 3; a null link anywhere
        // in the chain leaves the result null, which becomes 0 on return.
        Integer previewType;
        try {
            previewType = null;
            CardInfoModel cardInfo = this.cardInfo;
            CardBaseInfoModel cardBaseInfo;
            String type;
            if (cardInfo != null && (cardBaseInfo = cardInfo.getCardBaseInfo()) != null
                    && (type = cardBaseInfo.getPreviewType()) != null) {
                // A value such as "abc" makes parseInt throw NumberFormatException; the catch logs
                // it and the method returns 0, as it does for any exception raised while reading
                // the model.
                previewType = Integer.parseInt(type);
            }
        } catch (Exception e) {
            // A failure while reading the preview type is logged and treated as a missing value.
            Object[] args = {"getPreviewType"};
            com.hihonor.hos.utils.HosLog.warning("log_hos_sdk->toDoActionSafely->%s->" + e.getMessage(), args);
            previewType = null;
        }
        return previewType != null ? previewType : 0;
    }

    public CardInfoAdapter2(@Nullable CardInfoModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    @NonNull
    @Override
    public String getBrandName() {
        CardPresentInfoModel presentInfo;
        String brandName;
        CardInfoModel cardInfo = this.cardInfo;
        // Stops at the first null among the record, its present info and the brand name, and
        // returns an empty string in that case.
        return (cardInfo == null || (presentInfo = cardInfo.getPresentInfo()) == null
                || (brandName = presentInfo.getBrandName()) == null) ? "" : brandName;
    }

    @NonNull
    @Override
    public String getBrief() {
        CardPresentInfoModel presentInfo;
        String brief;
        CardInfoModel cardInfo = this.cardInfo;
        return (cardInfo == null || (presentInfo = cardInfo.getPresentInfo()) == null
                || (brief = presentInfo.getBrief()) == null) ? "" : brief;
    }

    @NonNull
    @Override
    public String getCardId() {
        CardInfoModel cardInfo = this.cardInfo;
        // The id comes from base info, unlike the display texts, which come from present info; a
        // null at either step yields an empty string.
        CardBaseInfoModel cardBaseInfo = cardInfo != null ? cardInfo.getCardBaseInfo() : null;
        String cardId = cardBaseInfo != null ? cardBaseInfo.getCardId() : null;
        return cardId == null ? "" : cardId;
    }

    @NonNull
    @Override
    public String getCardName() {
        CardPresentInfoModel presentInfo;
        String CardName;
        CardInfoModel cardInfo = this.cardInfo;
        return (cardInfo == null || (presentInfo = cardInfo.getPresentInfo()) == null
                || (CardName = presentInfo.getCardName()) == null) ? "" : CardName;
    }

    @NonNull
    @Override
    public String getCardPicUrl() {
        CardPresentInfoModel presentInfo;
        String CardPicUrl;
        CardInfoModel cardInfo = this.cardInfo;
        // The picture URL is read from the present info's preview image field.
        return (cardInfo == null || (presentInfo = cardInfo.getPresentInfo()) == null
                || (CardPicUrl = presentInfo.getPreviewImg()) == null) ? "" : CardPicUrl;
    }

    @NonNull
    @Override
    public String getCardSize() {
        CardInfoModel cardInfo = this.cardInfo;
        CardBaseInfoModel cardBaseInfo = cardInfo != null ? cardInfo.getCardBaseInfo() : null;
        // Card size is kept as text and returned without parsing.
        String cardSize = cardBaseInfo != null ? cardBaseInfo.getCardSize() : null;
        return cardSize == null ? "" : cardSize;
    }

    @Override
    public int getCardType() {
        CardParamModel cardParam;
        Integer cardType;
        CardInfoModel cardInfo = this.cardInfo;
        // A missing card type, or a null record or param part, maps to 0.
        return (cardInfo == null || (cardParam = cardInfo.getCardParam()) == null
                || (cardType = cardParam.getCardType()) == null) ? 0 : cardType;
    }

    @NonNull
    @Override
    public String getCardUid() {
        CardInfoModel cardInfo = this.cardInfo;
        CardBaseInfoModel cardBaseInfo = cardInfo != null ? cardInfo.getCardBaseInfo() : null;
        String cardUid = cardBaseInfo != null ? cardBaseInfo.getCardUid() : null;
        return cardUid == null ? "" : cardUid;
    }

    @NonNull
    @Override
    public OperationResource.ICardInfo.IJsInfo getJsInfo() {
        CardParamModel cardParam;
        CardInfoModel cardInfo = this.cardInfo;
        JSParamModel jsParam = (cardInfo != null && (cardParam = cardInfo.getCardParam()) != null)
                ? cardParam.getJsParam() : null;
        // The JS param may be null but is still wrapped, so callers always get an adapter; a new
        // one is built on every call.
        return new JsInfoAdapter(jsParam);
    }

    @NonNull
    @Override
    public OperationResource.ICardInfo.INativeInfo getNativeInfo() {
        CardParamModel cardParam;
        CardInfoModel cardInfo = this.cardInfo;
        NativeParamModel nativeParam = (cardInfo != null && (cardParam = cardInfo.getCardParam()) != null)
                ? cardParam.getNativeParam() : null;
        // Same wrapping as getJsInfo, applied to the native param.
        return new NativeInfoAdapter(nativeParam);
    }

    @NonNull
    @Override
    public String getServiceId() {
        CardInfoModel cardInfo = this.cardInfo;
        CardBaseInfoModel cardBaseInfo = cardInfo != null ? cardInfo.getCardBaseInfo() : null;
        String serviceId = cardBaseInfo != null ? cardBaseInfo.getServiceId() : null;
        return serviceId == null ? "" : serviceId;
    }

    @NonNull
    @Override
    public String getServiceName() {
        CardPresentInfoModel presentInfo;
        String serviceName;
        CardInfoModel cardInfo = this.cardInfo;
        return (cardInfo == null || (presentInfo = cardInfo.getPresentInfo()) == null
                || (serviceName = presentInfo.getServiceName()) == null) ? "" : serviceName;
    }

    @NonNull
    @Override
    public String getServiceUid() {
        CardInfoModel cardInfo = this.cardInfo;
        CardBaseInfoModel cardBaseInfo = cardInfo != null ? cardInfo.getCardBaseInfo() : null;
        String serviceUid = cardBaseInfo != null ? cardBaseInfo.getServiceUid() : null;
        return serviceUid == null ? "" : serviceUid;
    }

    @NonNull
    @Override
    public String getState() {
        CardInfoModel cardInfo = this.cardInfo;
        CardBaseInfoModel cardBaseInfo = cardInfo != null ? cardInfo.getCardBaseInfo() : null;
        // The state comes from the base info's PState field.
        String state = cardBaseInfo != null ? cardBaseInfo.getPState() : null;
        return state == null ? "" : state;
    }

    @NonNull
    @Override
    public OperationResource.ICardInfo.IWidgetInfo getWidgetInfo() {
        CardParamModel cardParam;
        CardInfoModel cardInfo = this.cardInfo;
        WidgetParamModel widgetParam = (cardInfo != null && (cardParam = cardInfo.getCardParam()) != null)
                ? cardParam.getWidgetParam() : null;
        // Same wrapping as getJsInfo, applied to the widget param.
        return new WidgetInfoAdapter(widgetParam);
    }
}
