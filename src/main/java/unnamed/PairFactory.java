/*
 * Builds a new EntryPair from any two objects on each call; the context is only passed to
 * FactoryBase.
 */
package unnamed;

public final class PairFactory extends FactoryBase
{
    public PairFactory(FactoryContext context){
        super(context);
    }
    //生成键值对实例的地方
    @Override
    public final Object create(final Object obj,final Object obj2){
        return new EntryPair(obj,obj2);
    }
}
