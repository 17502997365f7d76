package unnamed

/**
 * 表示树中带有子节点的项
 * @property children 此项的子项
 */
interface TreeNode : NamedItem {
    /**
     * Direct children only. Each one may itself be a TreeNode.
     */
    val children: List<NamedItem>
}
