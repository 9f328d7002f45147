// Stand-in for the ORM library's Application base class; nothing of the ORM is used, so it is a
// plain android.app.Application.
package com.external.activeandroid.app;

public class Application extends android.app.Application {
}
