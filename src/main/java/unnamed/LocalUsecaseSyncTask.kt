/*
 * Suspends while the shared preset use case loads its preset app icons.
 */
package unnamed

class LocalUsecaseSyncTask {


    suspend operator fun invoke(){
        PresetUsecase.getInstance().loadPresetAppIcons();
    }


}
