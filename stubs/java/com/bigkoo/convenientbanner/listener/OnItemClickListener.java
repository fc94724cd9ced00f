// Small working replacement for ConvenientBanner's OnItemClickListener: the clicked page's data position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
