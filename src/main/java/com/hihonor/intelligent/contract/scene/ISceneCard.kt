package com.hihonor.intelligent.contract.scene

/**
 * 定义了场景化卡片的通用接口，是所有场景卡片的基础。N块空间各自实现ISceneCard。
 */
interface ISceneCard
