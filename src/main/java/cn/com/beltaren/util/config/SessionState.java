package cn.com.beltaren.util.config;

/**
 * 主界面本次运行的会话，NewMainActivity 启动时新建。
 */
public class SessionState {
}
