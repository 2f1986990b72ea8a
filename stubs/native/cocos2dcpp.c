/*
 * Stand-in for the game's native library cocos2dcpp (the Cocos2d-x game itself, not rebuilt here).
 * It defines the natives that tapmoninfinity declares; each logs its name and value through
 * android.util.Log under the tag "cocos2dcpp", so a run sees what the game would have been told.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *name, jint value)
{
	char text[64];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	snprintf(text, sizeof text, "%s(%d)", name, (int) value);
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_zallavo_tapmoninfinity_tapmoninfinity_setupgod(JNIEnv *env, jclass cls, jint value)
{
	logCall(env, "setupgod", value);
}

JNIEXPORT void JNICALL Java_com_zallavo_tapmoninfinity_tapmoninfinity_completeInapp(JNIEnv *env, jclass cls, jint value)
{
	logCall(env, "completeInapp", value);
}

JNIEXPORT void JNICALL Java_com_zallavo_tapmoninfinity_tapmoninfinity_failedInapp(JNIEnv *env, jclass cls)
{
	logCall(env, "failedInapp", 0);
}

JNIEXPORT void JNICALL Java_com_zallavo_tapmoninfinity_tapmoninfinity_local(JNIEnv *env, jclass cls, jint value)
{
	logCall(env, "local", value);
}
