/*
 * Stand-in for the Honor ID cloud service SDK (com.hihonor.cloudservice), not rebuilt: the
 * request for the account's status.
 */
package com.hihonor.cloudservice.honorid.usecase;

import android.content.Context;
import com.hihonor.honorid.UseCase;

public class GetAccountStatusUseCase extends UseCase<GetAccountStatusUseCase.RequestValues> {
    public GetAccountStatusUseCase(Context context) {
    }

    public static class RequestValues {
    }
}
