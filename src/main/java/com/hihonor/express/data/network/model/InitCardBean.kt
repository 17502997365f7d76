/*
 * Pairs a count with a mutable ArrayList of ExpressEntity cards, both fixed at construction.
 */
package com.hihonor.express.data.network.model

import com.hihonor.express.data.database.enetity.ExpressEntity
import java.util.ArrayList

class InitCardBean (
    val count: Int, // 总量
    val cardList: ArrayList<ExpressEntity> ,// 返回的初始化完成的单子
)
