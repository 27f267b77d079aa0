/*
 * Single-method callback receiving an integer position when an item is clicked.
 */
package hik.business.pbg.portal.view.inter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
