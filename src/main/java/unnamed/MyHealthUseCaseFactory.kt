/*
 * Function object that constructs a new MyHealthUseCase each time it is invoked.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.usecase.MyHealthUseCase

object MyHealthUseCaseFactory : Function0<MyHealthUseCase> {

    override fun invoke(): MyHealthUseCase {
        return MyHealthUseCase()
    }
}
