package com.selvozo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kCustom.ReportCheckingAdapter;

import kModel.ReportCheckingModel;

/**
 * Company 4's work log: the same log as CheckingReportActivity, shown through
 * ReportCheckingAdapter.
 */
public class Checking2ReportActivity extends CheckingReportActivity {
    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<ReportCheckingModel> dataList) {
        return new ReportCheckingAdapter(dataList);
    }
}
