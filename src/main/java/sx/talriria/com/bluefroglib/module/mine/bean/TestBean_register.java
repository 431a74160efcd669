/*
 * Event for a registration attempt. Home sets position to the server's result code, 0 on success,
 * and content to its message.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

/**
 * des:EventBus消息，position区分结果，content为结果内容。
 */
public class TestBean_register {
    private int position;
    private String content;

    public TestBean_register(int position, String content) {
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
