/*
 * Stand-in for the game's native side (the cocos2d-x C++ library "game"), which is not rebuilt
 * here. What the Java side tells the game goes to android.util.Log under the tag "game".
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ralviza_game_JniTestHelper_getOrderResult(JNIEnv *env, jclass cls, jstring result)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), result);
}
