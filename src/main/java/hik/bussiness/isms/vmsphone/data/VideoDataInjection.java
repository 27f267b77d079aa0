/*
 * Gives callers the VideoDataSource that VideoDataRepository.getVideoDataRepository() returns.
 */
package hik.bussiness.isms.vmsphone.data;

/**
 * 数据注入源
 */
public class VideoDataInjection {
    public static VideoDataSource provideVideoDataRepository() {
        return VideoDataRepository.getVideoDataRepository();
    }
}
