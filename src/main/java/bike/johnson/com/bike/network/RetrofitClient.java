/*
 * Holds one Retrofit instance, built on first use, that turns interface declarations such as
 * ApiService into working clients. Requests go through OkHttp with 10-second connect, write and
 * read timeouts and full body logging, and JSON is converted with Gson.
 */
package bike.johnson.com.bike.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络访问工具类
 */
public class RetrofitClient {
    private static RetrofitClient instance;//网络访问工具类实例
    private Retrofit retrofit;//retrofit实例，用于创建API接口实例
    //服务器地址（末尾不带/），接口和图片都在这台服务器上
    public static final String HOST = System.getProperty("bike.api.base", "http://api.example/").replaceAll("/+$", "");

    private RetrofitClient() {
        //HttpLoggingInterceptor，用于打印请求和响应的头文件等信息
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers plus full request and response bodies for every call.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10,TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(HOST + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    //获取实例(单例模式)
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                instance = new RetrofitClient();
            }
        }
        return instance;
    }

    //通过传入的Class类型，获取对应的API接口实例
    public <T> T createService(Class<T> tClass) {
        // Each call builds a new proxy over the shared Retrofit, so every service uses the same
        // OkHttp client, converter and RxJava adapter.
        return retrofit.create(tClass);
    }
}
