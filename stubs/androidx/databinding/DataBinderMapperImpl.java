/*
 * Stand-in for the class that the data-binding compiler writes into an app: the mapper that
 * DataBindingUtil asks for every binding, merging the app's mappers.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
  }
}
