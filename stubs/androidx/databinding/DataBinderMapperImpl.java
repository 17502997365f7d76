/*
 * Stand-in for the class that the data-binding compiler writes into an app: the mapper that
 * DataBindingUtil asks for every binding, merging the app's mappers. It names the app module's
 * mapper, com.hihonor.intelligent.DataBinderMapperImpl, which brings in every module's mapper
 * (its collectDependencies); the name is loaded by the runtime when a layout is first looked up,
 * so this class builds before that mapper is in the build.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.hihonor.intelligent");
  }
}
