// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates in
// the app module: the merged mapper that starts from the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.norletor.voiceChanger.DataBinderMapperImpl());
    }
}
