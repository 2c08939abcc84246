/*
 * Holds observable ItemList data, consultant lists grouped by string key and an untyped item list
 * as ViewModel state that lasts across configuration changes.
 */
package report.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.ItemList;

import cymetec.ConsultantInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReportViewModel extends ViewModel {
    //观察业务数据
    public MutableLiveData<ItemList> liveData = new MutableLiveData<>();
    public HashMap<String, List<ConsultantInfo>> groupedItems = new HashMap<>();
    public ArrayList items = new ArrayList<>();
}
