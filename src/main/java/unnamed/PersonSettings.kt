package unnamed

import com.hihonor.intelligent.contract.person.ISwitchesManager
import com.hihonor.intelligent.feature.person.presentation.SwitchesManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import retrofit2.Retrofit

/**
 * The person feature's switches: the manager that the floors and pages ask for their switch
 * states (in place of the contract layer's MockSwitchesManager), with the stored switches' use
 * case and the switch service it uploads through. The person module imports it with
 * allowOverride, as the older start's person module did.
 */
object PersonSettings {
    val flag = DI.Module(name = "PersonSettings", allowSilentOverride = true) {
        bind<SwitchesUseCase>() with singleton { SwitchesUseCase() }
        bind<SwitchesRetrofitService>() with singleton {
            instance<Retrofit>().create(SwitchesRetrofitService::class.java)
        }
        bind<ISwitchesManager>() with singleton { SwitchesManager() }
    }
}
