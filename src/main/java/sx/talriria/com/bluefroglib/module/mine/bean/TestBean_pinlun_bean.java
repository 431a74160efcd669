/*
 * Event for the outcome of posting a comment. Home posts it with position 1 and either the
 * server's message or the error message.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

/**
 * des:EventBus消息，position区分结果，content为结果内容。
 */
public class TestBean_pinlun_bean {
    private int position;
    private String content;

    public TestBean_pinlun_bean(int position, String content) {
        this.position = position;
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }
}
