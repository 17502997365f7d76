package unnamed

/**
 * 提供一些类之间的关系（例如类的方法和属性）
 */
interface ClassMemberProvider {
    /**
     * 获取类的构造函数信息
     * @param classDescriptor 类描述符
     * @return 构造函数信息集合
     */
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<AbstractTypeDescriptor>

    /**
     * 获取类的类名
     * @param classDescriptor 类描述符
     * @return 类名集合
     */
    fun getClassifierNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * 获取指定类中的方法
     * @param name 方法名称
     * @param classDescriptor 类描述符
     * @return 方法集合
     */
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<NamedDescriptor>

    /**
     * 获取指定类中的属性
     * @param classDescriptor 类描述符
     * @return 属性集合
     */
    fun getProperties(classDescriptor: ClassDescriptor): Collection<FluentBuilder>

    /**
     * 默认的 ClassMemberProvider 实现，返回空集合
     */
    object EmptyClassMemberProvider : ClassMemberProvider {

        /**
         * 获取类的构造函数信息（默认返回空集合）
         * @param classDescriptor 类描述符
         * @return 构造函数信息集合
         */
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<AbstractTypeDescriptor> = emptyList()

        /**
         * 获取类的类名（默认返回空集合）
         * @param classDescriptor 类描述符
         * @return 类名集合
         */
        override fun getClassifierNames(classDescriptor: ClassDescriptor): Collection<Name> = emptyList()

        /**
         * 获取指定类中的方法（默认返回空集合）
         * @param name 方法名称
         * @param classDescriptor 类描述符
         * @return 方法集合
         */
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<NamedDescriptor> = emptyList()

        /**
         * 获取指定类中的属性（默认返回空集合）
         * @param classDescriptor 类描述符
         * @return 属性集合
         */
        override fun getProperties(classDescriptor: ClassDescriptor): Collection<FluentBuilder> = emptyList()
    }
}
