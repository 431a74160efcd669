// Stand-in for the ShareSDK library (not served by any registry): a share target known by its name, and the content
// handed to it.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    /**
     * Any name can be passed in here; in ShareSDK, Platform is abstract and a platform is obtained
     * through ShareSDK.getPlatform.
     */
    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * des:分享内容
     */
    public static class ShareParams {
        private String title, text, imageUrl, imagePath, url, titleUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }
    }
}
