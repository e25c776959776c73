/*
 * Stand-in for the native csisecurity library behind com.fensaro.util.CSISecurity. Its real
 * decryption is unknown: getBuffFile(path, key) returns the file's text as it is (the key is
 * ignored), or null when the file cannot be read. Only getBuffFile is provided; it is the only
 * native method the code calls. Built by `mvn compile` into target/native/libcsisecurity.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_fensaro_util_CSISecurity_getBuffFile(JNIEnv *env, jobject self, jstring path, jstring key)
{
	const char *name;
	FILE *f;
	char *buf;
	size_t len = 0, cap = 4096, n;
	jstring text;

	if (path == NULL)
		return NULL;
	name = (*env)->GetStringUTFChars(env, path, NULL);
	f = fopen(name, "rb");
	(*env)->ReleaseStringUTFChars(env, path, name);
	if (f == NULL)
		return NULL;

	buf = malloc(cap + 1);
	while (buf != NULL && (n = fread(buf + len, 1, cap - len, f)) > 0) {
		len += n;
		if (len == cap)
			buf = realloc(buf, (cap *= 2) + 1);
	}
	fclose(f);
	if (buf == NULL)
		return NULL;
	buf[len] = '\0';
	text = (*env)->NewStringUTF(env, buf);
	free(buf);
	return text;
}
