/*
 * Lists templates kept as "<templateName>.json" files under filesDir/LocalTemplates. Tapping a
 * template returns its name, JSON and Firestore id as result extras, a long click can delete one,
 * and the menu backs up or restores through TemplateFirestore. On open, a missing folder triggers
 * a restore, which writes the files and then calls fetchAndloadTemplates to rebuild the adapter
 * from disk. An existing folder instead shows the list passed in the TEMPLATE_LIST extra. The
 * fields viewsJson and templateName are overwritten on each pass of the file loops.
 */
package com.zenlator.editor.template.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlator.editor.R
import com.zenlator.editor.alertdialog.EUAlert
import com.zenlator.editor.authentication.FirebaseAuthentication
import com.zenlator.editor.common.base.BaseActivity
import com.zenlator.editor.common.dto.model.Template
import com.zenlator.editor.template.adapter.SavedTemplateAdapter
import com.zenlator.editor.template.firestore.FirestoreListener
import com.zenlator.editor.template.firestore.TemplateFirestore
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter

class TemplateListActivity : BaseActivity() {
    private var rvTemplate: RecyclerView? = null
    /**
     * Set only from the TEMPLATE_LIST extra; deleteDialog removes from it by adapter position.
     */
    private var templateList: ArrayList<Template>? = null
    /**
     * Holds the JSON of the most recently read file; each loop iteration assigns it before
     * building a Template.
     */
    private lateinit var viewsJson: String
    private lateinit var templateName: String
    var adapter: SavedTemplateAdapter? = null
    private lateinit var firebaseAuthentication: FirebaseAuthentication
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_list)
        rvTemplate= findViewById(R.id.rv_template)

        handleIntent(intent.extras)
        firebaseAuthentication = FirebaseAuthentication().apply {
            InitializeFirebaseAuthentication(this@TemplateListActivity)
        }
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_left_back_dark)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Saved Templates")

        //Restore templates from Firestore if the local folder is not available
        val templateFolder = File(filesDir.toString() + "/" + "LocalTemplates")
        // listFiles returns null when the folder does not exist, so only that case restores; an
        // existing empty folder returns an empty array and takes the else branch.
        val templateFiles = templateFolder.listFiles()

        if (templateFiles == null) {
           restoreFromFireStoreToFiles()
        } else {
            rvTemplate?.layoutManager = LinearLayoutManager(this)
            // Without a TEMPLATE_LIST extra, templateList is null, let is skipped and adapter
            // stays null, so the RecyclerView gets no adapter.
            adapter =
                templateList?.let {
                    SavedTemplateAdapter(
                        it,
                        object : SavedTemplateAdapter.Listener {
                            override fun onTemplateClicked(template: Template, position: Int) {
                                val intent = Intent()
                                // Same three result keys as the click handler in
                                // fetchAndloadTemplates.
                                intent.putExtra("TEMPLATE_NAME", template.templateName)
                                intent.putExtra("TEMPLATE_JSON", template.templateJson)
                                intent.putExtra("TEMPLATE_ID", template.templateFirestoreId)
                                setResult(RESULT_OK, intent)
                                finish()

                            }

                            override fun onTemplateLongClicked(id: String, position: Int) {
                                deleteDialog(id,position)
                            }

                        })
                }
            rvTemplate?.adapter = adapter
        }
    }


    fun handleIntent(bundle: Bundle?)
    {
        // With no extras, templateList stays null.
        if(bundle!=null) {
            templateList = bundle.getSerializable("TEMPLATE_LIST") as ArrayList<Template>
        }
    }


    /**
     * name is the id from the adapter's long click and selects the file to remove; for example,
     * "Invoice" deletes LocalTemplates/Invoice.json.
     */
    private fun deleteDialog(name:String,position: Int) {
        EUAlert().showDialog(this@TemplateListActivity, "Delete?",
            "کیا آپ کو اسکو ہٹانا ہے۔", object : EUAlert.EUAlertInterface {
                override fun onPositiveClick() {
                    try {
                        val templateFolder = File(filesDir.toString() + "/" + "LocalTemplates")
                        // Creating the folder first means a missing folder simply leads to "file
                        // not found" below.
                        if (!templateFolder.exists()) {
                            templateFolder.mkdir()
                        }
                        val txtfile = File(templateFolder.getPath(), "$name.json")
                        // The toast appears only if the file existed; the list entry below is
                        // removed either way, even if delete threw.
                        if (txtfile.exists()) {
                            txtfile.delete()
                            showToast("Deleted Successfully")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // removeAt and notifyItemRemoved use the same position, keeping the adapter's
                    // view in step with the list.
                    templateList?.removeAt(position)
                    adapter?.notifyItemRemoved(position)
                }

                override fun onNegativeClick() {
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.backup_restore_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The three ids are checked independently, and every path still returns the superclass
        // result.
        if (id == android.R.id.home) {
            finish()
        }
        if (id == R.id.backup_to_firestore) {
            backUpToFireStoreFromFiles()

        }
        if (id == R.id.restore_from_firestore) {
            restoreFromFireStoreToFiles()

        }
        return super.onOptionsItemSelected(item)
    }


    private fun restoreFromFireStoreToFiles() {
        val templateFirestore = TemplateFirestore()
        templateFirestore.setup()
        // Uses the userId of the FirebaseAuthentication initialized in onCreate, which runs before
        // the restore it can trigger.
        templateFirestore.getListItems(firebaseAuthentication.userId,
            object : FirestoreListener {
                override fun onTemplateFetchSuccessfull(templateList: ArrayList<Template>) {
                    for (item in templateList) {
                        val template = Template()
                        template.templateName= item.templateName
                        template.templateJson= item.templateJson
                        template.templateFirestoreId = item.templateFirestoreId
                        try {


                            val templateFolder = File(filesDir.toString() + "/" + "LocalTemplates")
                            if (!templateFolder.exists()) {
                                templateFolder.mkdir()
                            }
                            // The file name comes from the template name, and FileWriter replaces
                            // existing content, so two fetched items with the same name leave only
                            // the last one on disk.
                            val file: File = File(templateFolder.path, "${template.templateName}.json")
                            val writer: FileWriter = FileWriter(file)
                            val bufferedWriter = BufferedWriter(writer)
                            // A null templateJson throws here; the catch logs it and moves to the
                            // next item.
                            bufferedWriter.write(template.templateJson!!)
                            bufferedWriter.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Runs after the loop whether or not individual writes failed, then reloads
                    // the list from the files just written.
                    showToast("Restore successful")
                    fetchAndloadTemplates()
                }

                // Only the full-template callback is used here.
                override fun onTemplateNameFetchSuccessfull(templatesNamesList: java.util.ArrayList<String>) {
                }
            })
    }

    private fun backUpToFireStoreFromFiles() {
        val templateFirestore = TemplateFirestore()
        templateFirestore.setup()
        val templateFolder = File(filesDir.toString() + "/" + "LocalTemplates")
        val templateFiles = templateFolder.listFiles()
        val localTemplateList = ArrayList<Template>()

        if (templateFiles != null) {
            if (templateFiles.isNotEmpty()) {
                // Each line is appended with "\n", so the uploaded JSON ends with a trailing
                // newline.
                for (i in templateFiles.indices) {
                    try {
                        val file = FileReader(templateFiles[i])
                        val buffer = BufferedReader(file)
                        val sb = StringBuilder()
                        var line = buffer.readLine()

                        while (line != null) {
                            sb.append(line).append("\n")
                            line = buffer.readLine()
                        }
                        buffer.close()
                        viewsJson = sb.toString()

                    } catch (e: Exception) {
                    }
                    templateName = templateFiles[i].name
                    // replace removes every ".json" occurrence, e.g. "a.json.json" becomes "a",
                    // matching the name used when files are written.
                    templateName = templateName.replace(".json", "")

                    val template = Template()
                    template.templateName = templateName
                    template.templateJson = viewsJson
                    localTemplateList.add(template)
                    // These two keys are the fields stored in each Firestore document.
                    val map: MutableMap<String, Any> = HashMap()
                    map["TemplateName"] = templateName
                    map["TemplateJson"] = viewsJson

                    // The document key is the current time in milliseconds and the file's index,
                    // so files saved within the same millisecond keep their own keys.
                    templateFirestore.saveTemplates(firebaseAuthentication.userId,
                        map,
                        System.currentTimeMillis().toString() + i
                    )
                }
            }
            // Shown whenever the folder exists, including when it has no files; the saveTemplates
            // outcomes are not checked here.
            showToast("Backup successful")

        }
    }

    /**
     * Builds the list purely from disk, so templateFirestoreId is never set on these templates.
     */
    private fun fetchAndloadTemplates() {


        val templateFolder = File(filesDir.toString() + "/" + "LocalTemplates")
        val templateFiles = templateFolder.listFiles()

        val localTemplateList = ArrayList<Template>()

        if (templateFiles != null) {
            if (templateFiles.isNotEmpty()) {
                for (i in templateFiles.indices) {
                    try {
                        val file = FileReader(templateFiles[i])
                        val buffer = BufferedReader(file)
                        val sb = StringBuilder()
                        var line = buffer.readLine()

                        while (line != null) {
                            sb.append(line).append("\n")
                            line = buffer.readLine()
                        }
                        buffer.close()
                        viewsJson = sb.toString()


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val name = templateFiles[i].name
                    val template = Template()
                    // Strips the extension so the name matches the one used to create the file.
                    template.templateName = name.replace(".json", "")
                    template.templateJson = viewsJson
                    localTemplateList.add(template)
                }
            }

            rvTemplate?.layoutManager = LinearLayoutManager(this)
            adapter =
                SavedTemplateAdapter(
                    localTemplateList,
                    object : SavedTemplateAdapter.Listener {
                        override fun onTemplateClicked(template: Template, position: Int) {
                            val intent = Intent()
                            intent.putExtra("TEMPLATE_NAME", template.templateName)
                            intent.putExtra("TEMPLATE_JSON", template.templateJson)
                            intent.putExtra("TEMPLATE_ID", template.templateFirestoreId)
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                        // Long click does nothing in this adapter, so templates loaded here cannot
                        // be deleted from the list.
                        override fun onTemplateLongClicked(id: String, position: Int) {


                        }
                    })
            // Assigned even when the folder is empty, which leaves an empty list on screen.
            rvTemplate?.adapter = adapter
        }
    }
}
