package hik.business.ga.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * <p>
 * JSON 工具类
 * </p>
 */
public class JsonUtil {

    /**
     * One shared instance for all calls; Gson instances are thread-safe.
     */
    private static Gson mGson;

    static {
        mGson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * 序列化
     *
     * @param src 待序列化对象
     */
    public static <T> String serialize(T src) {
        return mGson.toJson(src);
    }

    /**
     * 反序列化
     *
     * @param json     json 字串
     * @param classOfT 待反序列化对象类型
     */
    public static <T> T deserialize(String json, Class<T> classOfT) throws JsonSyntaxException {
        return mGson.fromJson(json, classOfT);
    }

    /**
     * 反序列化
     *
     * @param json     json 对象
     * @param classOfT 待反序列化对象类型
     */
    public static <T> T deserialize(JsonObject json, Class<T> classOfT) throws JsonSyntaxException {
        return mGson.fromJson(json, classOfT);
    }

    /**
     * 反序列化
     *
     * @param json     json 读取器
     * @param classOfT 待反序列化对象类型
     */
    public static <T> T deserialize(JsonReader json, Class<T> classOfT) throws JsonSyntaxException {
        return mGson.fromJson(json, classOfT);
    }

    /**
     * 反序列化
     *
     * @param json     json 字串
     * @param classOfT 待反序列化对象类型
     */
    public static <T> T deserialize(String json, Type classOfT) throws JsonSyntaxException {
        // Type overload for generic targets such as parameterized lists, which Class cannot
        // express.
        return mGson.fromJson(json, classOfT);
    }

}
