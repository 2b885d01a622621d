package com.quarevex.member.adapters;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.quarevex.member.bean.TaskModel;

/** A row of the task list: a header (title, with or without the "more" sign) or a task. */
public class MySection extends SectionEntity<TaskModel> {
    private boolean isMore;

    public MySection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public MySection(TaskModel t) {
        super(t);
    }

    public boolean isMore() {
        return isMore;
    }
}
