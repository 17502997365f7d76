/*
 * Decorates another CardDisplayService by passing each call straight to it, logging the returned
 * value at debug level, and turning any thrown Exception into a fallback result instead of letting
 * it reach the caller. Int-returning calls fall back to -1, Boolean ones to false, and listener
 * registration only logs the error. The class keeps no state of its own, so any call-order rules
 * are those of the wrapped service.
 */
package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener

class CMRepositoryWrapper(private val sdkServiceSDK: CardDisplayService) : CardDisplayService {

 /**
  * A result of -1 can come either from the wrapped call or from a caught exception, and callers
  * cannot tell the two apart.
  */
 override suspend fun exposeCards(cardInfos: List<CardInfo>): Int {
  return try {
   val result = sdkServiceSDK.exposeCards(cardInfos)
   HiBoardSceneLogger.debugData("exposeCards: $result")
   result
  } catch (e: Exception) {
   HiBoardSceneLogger.errorData("exposeCards exception: $e")
   -1 // 异常时返回错误码
  }
 }

 override suspend fun clickCard(
  cardInfo: CardInfo,
 ): Boolean {
  return try {
   val result = sdkServiceSDK.clickCard(cardInfo)
   HiBoardSceneLogger.debugData("clickCard: $result")
   result
  } catch (e: Exception) {
   HiBoardSceneLogger.errorData("clickCard exception: $e")
   false
  }
 }


 override suspend fun longClickMenuCard(cardInfo: CardInfo): Boolean {
  return try {
   val result = sdkServiceSDK.longClickMenuCard(cardInfo)
   HiBoardSceneLogger.debugData("longClickMenuCard result: $result")
   result
  } catch (e: Exception) {
   HiBoardSceneLogger.errorData("longClickMenuCard exception: $e")
   false
  }
 }

 /**
  * A failure is only logged, so the caller gets no signal that the wrapped registration threw.
  */
 override suspend fun registerCardChangedListener(listener: IDisplayCardChangeListener) {
  try {
   sdkServiceSDK.registerCardChangedListener(listener)
  } catch (e: Exception) {
   HiBoardSceneLogger.errorData("registerCardChangedListener exception: $e")
  }
 }

 override suspend fun longClickCard(cardInfo: CardInfo): Boolean {
  return try {
   val result = sdkServiceSDK.longClickCard(cardInfo)
   HiBoardSceneLogger.debugData("longClickCard result: $result")
   result
  } catch (e: Exception) {
   HiBoardSceneLogger.errorData("longClickCard exception: $e")
   false
  }
 }

 /**
  * Returns -1 on failure, the same value exposeCards uses.
  */
 override suspend fun getSDKVersion(): Int {
  return try {
   val result = sdkServiceSDK.getSDKVersion()
   HiBoardSceneLogger.debugData("getSDKVersion: $result")
   result
  } catch (e: Exception) {
   HiBoardSceneLogger.errorData("getSDKVersion exception: $e")
   -1
  }
 }

 override suspend fun flipCard(cardInfo: CardInfo): Boolean {
  return try {
   val result = sdkServiceSDK.flipCard(cardInfo)
   HiBoardSceneLogger.debugData("flipCard result: $result")
   result
  } catch (e: Exception) {
   HiBoardSceneLogger.errorData("flipCard exception: $e")
   false
  }
 }

 /**
  * A false result covers both a refused deletion and a thrown exception.
  */
 override suspend fun deleteCard(cardInfo: CardInfo): Boolean {
  return try {
   val result = sdkServiceSDK.deleteCard(cardInfo)
   HiBoardSceneLogger.debugData("deleteCard: $result")
   result
  } catch (e: Exception) {
   HiBoardSceneLogger.errorData("deleteCard exception: $e")
   false
  }
 }
}
