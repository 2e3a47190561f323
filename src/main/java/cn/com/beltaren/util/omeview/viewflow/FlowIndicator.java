/*
 * ViewFlow passes itself in from setFlowIndicator and forwards its onScrollChanged arguments
 * unchanged to onScrolled.
 */
package cn.com.beltaren.util.omeview.viewflow;

import android.view.View;

/**
 * Shows where a {@link ViewFlow} is: told of its scrolling and of each page change.
 */
public interface FlowIndicator {

	void setViewFlow(ViewFlow view);

	void onScrolled(int h, int v, int oldh, int oldv);

	void onSwitched(View view, int position);
}
