// Stand-in for UMeng share's UMWeb (WeChat/QQ aren't here): keeps the link, title and description the app hands over.
package com.umeng.socialize.media;

public class UMWeb {
    private String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The thumbnail is dropped here, whereas UMeng's UMWeb shows it on the shared link card.
     */
    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
