package com.hihonor.magiclibrary.home.presentation.manager

/**
 * 展开文件夹的管理对象，由展开文件夹的组件注入其依赖。
 */
class ExpandFolderManager
