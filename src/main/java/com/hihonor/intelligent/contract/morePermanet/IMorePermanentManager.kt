/*
 * Marks the more-permanent manager as a floor; it adds nothing to IamFloor, so registerClient is
 * its only method.
 */
package com.hihonor.intelligent.contract.morePermanet

import com.hihonor.intelligent.contract.floor.IamFloor

interface IMorePermanentManager : IamFloor
