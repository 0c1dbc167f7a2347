package app.download

/** The step listener FileDownloadCoroutine reports to, under the name it uses. */
typealias CsvFormatter = app.menu.MenuCallback
