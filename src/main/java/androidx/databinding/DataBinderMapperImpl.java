package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: the app's mappers and, through their
 * dependencies, the library ones.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Lookups try the mappers in the order added, so the app mapper is asked before the in-app
    // one.
    addMapper(new app.databinding.DataBinderMapperImpl());
    addMapper(new inapp.wysa.InAppDataBinderMapper());
  }
}
