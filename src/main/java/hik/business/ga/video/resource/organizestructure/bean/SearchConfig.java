/*
 * Tracks one camera search: the typed text, a page size that defaults to 20, and the current page.
 * The current page starts at 1, initSearchConfig resets it to 1, and curPageAdd moves it forward
 * by one.
 */
package hik.business.ga.video.resource.organizestructure.bean;

/**
 * 搜索配置
 */
public class SearchConfig {

    private static final int FIRST_PAGE = 1;

    /*每页显示个数，默认20个*/
    private int numPerPage = 20;

    /*当前页*/
    private int curPage = FIRST_PAGE;

    /*每次点击搜索时都会更新*/
    private String searchText;

    /**
     * This is a boxed Boolean, so it stays null until setPlayback runs. A caller that unboxes it
     * before then gets a NullPointerException.
     */
    private Boolean isPlayback;
    public int getNumPerPage() {
        return numPerPage;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void initSearchConfig() {
        curPage = FIRST_PAGE;
    }

    public void curPageAdd(){
        ++curPage;
    }

    public Boolean isPlayback() {
        return isPlayback;
    }

    public void setPlayback(Boolean playback) {
        isPlayback = playback;
    }
}
