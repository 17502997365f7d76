package unnamed

import com.hihonor.intelligent.feature.cardshelf.data.ShelfFloorRepositoryImpl

/**
 * The card shelf's floors as the shelf floor manager loads them: the stored floors (the presets
 * when none are stored), or the error when there are none.
 */
class ShelfFloorUseCase(private val repository: ShelfFloorRepositoryImpl) {

    sealed class Result {
        data class Success(val floors: List<AppDisplayInfo>) : Result()
        data class Error(val error: Throwable) : Result()
    }

    suspend fun loadLocalFloors(): Result = try {
        repository.localFloors()?.takeIf { it.isNotEmpty() }?.let { Result.Success(it) }
            ?: Result.Error(Throwable("Empty data"))
    } catch (error: Throwable) {
        Result.Error(error)
    }
}
