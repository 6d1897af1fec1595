package com.qq.e.ads;

/**
 * 广告请求状态
 * 
 */
public final class AdRequestState
{
}
