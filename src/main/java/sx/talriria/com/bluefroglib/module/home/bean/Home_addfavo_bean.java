package sx.talriria.com.bluefroglib.module.home.bean;

/**
 * des: 　收藏，取消收藏返回bean
 */

public class Home_addfavo_bean {
}
