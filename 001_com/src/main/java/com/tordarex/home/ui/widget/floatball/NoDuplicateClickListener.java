/*
 * Callback for a tap on the floating ball; it receives the tapped view.
 */
package com.tordarex.home.ui.widget.floatball;

import android.view.View;

/**
 * 悬浮球的点击回调；FloatWindowSmallView 只在球没有被拖动、且贴边动画结束后才调用它
 */
public interface NoDuplicateClickListener {
    void onClick(View v);
}
