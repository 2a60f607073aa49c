/*
 * Registers the app's mapper by package name with the merged mapper, so the app's layouts can
 * resolve to their bindings.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil instantiates, which the build tool generates for an app
 * (the runtime AAR does not ship it). It names the app's mapper
 * (keto.droid.zenrovel.com.ketodiettracker.DataBinderMapperImpl), which MergedDataBinderMapper
 * loads by class name on the first layout the other mappers do not know; that mapper in turn
 * brings in the base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only code in androidx.databinding can create it.
   */
  DataBinderMapperImpl() {
    addMapper("keto.droid.zenrovel.com.ketodiettracker");
  }
}
