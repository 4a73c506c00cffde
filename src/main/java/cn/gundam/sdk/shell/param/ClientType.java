/*
 * Shared singleton whose JSON form is always {"type":"android"}.
 */
package cn.gundam.sdk.shell.param;

/**
 * 客户端类型
 */
public class ClientType extends Params {

    public static final ClientType INSTANCE = new ClientType();

    @Key("type")
    final String type = "android";
}
