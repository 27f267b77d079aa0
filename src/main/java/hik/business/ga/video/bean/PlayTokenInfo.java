/*
 * Carries one play token string in a BaseResult, empty rather than null until set.
 */
package hik.business.ga.video.bean;

/**
 * 标题：PlayTokenInfo .
 * <p>
 */

public class PlayTokenInfo extends BaseResult{
    private String playToken = "";

    public String getPlayToken() {
        return playToken;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }


}
