/*
 * Registers three context translations for AndroidX types: a Fragment to its Activity, a Loader to
 * its Context, and an AndroidViewModel to its Application. Each ScopedContextFactory gets a source
 * type and a target type, each taken from the superType of a small private subclass, plus a
 * stateless converter object. The converters ignore their CardFactoryExtension argument and read
 * the target straight from the source. The app-level module is built from these translators
 * together with AndroidModules.create(app).
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.loader.content.Loader

object AndroidXContextModules {

    private object ContextTranslators {

        class FragmentType : hla<Fragment>()
        class ActivityType : hla<Activity>()
        class LoaderType : hla<Loader<*>>()
        class ContextType : hla<Context>()

        /**
         * A singleton object, so every registration shares one converter instance and it holds no
         * state.
         */
        object ActivityFromFragment : (CardFactoryExtension, Fragment) -> Activity? {
            override fun invoke(cardFactoryExtension: CardFactoryExtension, fragment: Fragment): Activity? {
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity, so this returns no null despite the nullable type.
                return fragment.requireActivity()
            }
        }
        object ContextFromLoader : (CardFactoryExtension, Loader<*>) -> Context? {
            override fun invoke(cardFactoryExtension: CardFactoryExtension, loader: Loader<*>): Context? {
                // Returns whatever context the loader holds, not the component that started the
                // loader.
                return loader.context
            }
        }

        class ViewModelType : hla<AndroidViewModel>()
        class ApplicationType : hla<Application>()

        object ApplicationFromViewModel : (CardFactoryExtension, AndroidViewModel) -> Application? {
            override fun invoke(cardFactoryExtension: CardFactoryExtension, viewModel: AndroidViewModel): Application? {
                // getApplication is generic in its return type; Kotlin infers Application here
                // from the declared return type.
                return viewModel.getApplication()
            }
        }
    }

    /**
     * Holds AndroidModules.contextTranslators plus the three AndroidX translations below, and is
     * shared by every module built in createAndroidXModule.
     */
    val contextTranslators = ug1.h("\u2063androidXContextTranslators") {
        c(AndroidModules.contextTranslators)

        /**
         * Translate a DI request made with a fragment context to its activity.
         */
        d(ScopedContextFactory(
                ContextTranslators.FragmentType().superType.d(),
                ContextTranslators.ActivityType().superType.d(),
                ContextTranslators.ActivityFromFragment))

        /**
         * Translate a DI request made with a loader context to the loader's context.
         */
        d(ScopedContextFactory(
                ContextTranslators.LoaderType().superType.d(),
                ContextTranslators.ContextType().superType.d(),
                ContextTranslators.ContextFromLoader))

        /**
         * Translate a DI request made with an AndroidViewModel context to its application.
         */
        d(ScopedContextFactory(
                ContextTranslators.ViewModelType().superType.d(),
                ContextTranslators.ApplicationType().superType.d(),
                ContextTranslators.ApplicationFromViewModel))
    }

    /**
     * Each call builds a new module bound to the given application, reusing the shared translator
     * set.
     */
    fun createAndroidXModule(app: Application) = ug1.h("\u2063androidXModule") {
        c(contextTranslators)
        c(AndroidModules.create(app))
    }
}
