package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by name: it hands every layout lookup to the app's own
 * mapper, com.telsavo.natureofdisease.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.telsavo.natureofdisease.DataBinderMapperImpl());
  }
}
