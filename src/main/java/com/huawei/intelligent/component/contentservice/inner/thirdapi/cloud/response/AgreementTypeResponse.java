/*
 * Response whose data holds an AgreementType made of region and subject strings. ResponseHandler
 * parses JSON bodies into this type with GsonUtil and passes the result to onResult.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public class AgreementTypeResponse extends PublicResponse {
    public AgreementType data;

    public AgreementType getData() {
        return this.data;
    }

    public void setData(AgreementType agreementType) {
        this.data = agreementType;
    }

    /**
     * Static nested, so it can be built without an outer response. The public fields and the
     * getters and setters reach the same two values, and both strings stay null until set.
     */
    public static class AgreementType {
        public String region;
        public String subject;

        public String getRegion() {
            return this.region;
        }

        public String getSubject() {
            return this.subject;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
