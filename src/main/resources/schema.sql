create table DO_BO (objuid varchar(64) primary key, name varchar(255), main_pane_model varchar(64));
create table DO_BO_Property (objuid varchar(64) primary key, col_name varchar(255), do_bo varchar(64));
create table DO_DataSource (objuid varchar(64) primary key, l10n varchar(255));
create table DO_Parameter (objuid varchar(64) primary key, name varchar(255), para_bo varchar(64));
create table DO_Parameter_Check (objuid varchar(64) primary key, para varchar(64), check_rule varchar(255));
create table DO_Service (objuid varchar(64) primary key, name varchar(255), bo varchar(64), sql_text varchar(4000));
create table DO_Parameter_Service (objuid varchar(64) primary key, dos varchar(64), para varchar(64));
create table DO_Service_Redirect (objuid varchar(64) primary key, service varchar(64));
create table DO_Service_Rule (objuid varchar(64) primary key, service varchar(64));
create table DO_Application (objuid varchar(64) primary key, name varchar(255), l10n varchar(255), description varchar(1000),
	main_title varchar(255), session_overdue integer, upload_path varchar(255), mode integer, web_app_name varchar(255),
	dobo varchar(64), pane_model varchar(64), look_feel varchar(64), data_source varchar(64));
create table DO_ActionConfig (objuid varchar(64) primary key, name varchar(255), core_class varchar(255),
	core_script varchar(4000), description varchar(1000), l10n varchar(255), pakage varchar(64));
create table DO_Package (objuid varchar(64) primary key, name varchar(255), l10n varchar(255), company varchar(255),
	company_details varchar(1000), note varchar(1000), order_num integer, stype varchar(32), parent varchar(64),
	application varchar(64));
create table DO_Authorization (objuid varchar(64) primary key, what_type integer, what_uid varchar(64),
	ou_type varchar(32), ou_uid varchar(64));
create table DO_UI_PaneModel (objuid varchar(64) primary key, name varchar(255));
create table DO_UI_PaneLinks (objuid varchar(64) primary key, parent varchar(64), child varchar(64));
create table DO_UI_GridModel (objuid varchar(64) primary key, name varchar(255));
create table DO_UI_FormModel (objuid varchar(64) primary key, name varchar(255), grid_model varchar(64));
create table DO_UI_FormTargets (objuid varchar(64) primary key, form_model varchar(64), grid_model varchar(64));
create table DO_UI_FormLinks (objuid varchar(64) primary key, form varchar(64), link_form varchar(64));
create table DO_UI_MenuModel (objuid varchar(64) primary key, name varchar(255), parent_menu varchar(64));
create table DO_UI_TreeModel (objuid varchar(64) primary key, name varchar(255), parent varchar(64));
create table DO_UI_Controller (objuid varchar(64) primary key, name varchar(255));
create table DO_UI_LookAndFeel (objuid varchar(64) primary key, name varchar(255));
insert into DO_BO (objuid, name) values ('sys_redirect', 'DO_Service_Redirect');
insert into DO_BO (objuid, name) values ('sys_rule', 'DO_Service_Rule');
insert into DO_BO (objuid, name) values ('sys_check', 'DO_Parameter_Check');
insert into DO_BO (objuid, name) values ('sys_panelinks', 'DO_UI_PaneLinks');
insert into DO_BO (objuid, name) values ('sys_formlinks', 'DO_UI_FormLinks');
insert into DO_BO (objuid, name) values ('sys_formtargets', 'DO_UI_FormTargets');
insert into DO_Service (objuid, name, bo, sql_text) values ('sys_redirect_group', 'DO_Service_Redirect_groupbyserviceuid',
	'sys_redirect', 'select service from DO_Service_Redirect group by service');
insert into DO_Service (objuid, name, bo, sql_text) values ('sys_rule_group', 'DO_Service_Rule_groupbyserviceuid',
	'sys_rule', 'select service from DO_Service_Rule group by service');
insert into DO_Service (objuid, name, bo, sql_text) values ('sys_check_group', 'DO_Parameter_Check_groupbyPara',
	'sys_check', 'select para from DO_Parameter_Check group by para');
insert into DO_Service (objuid, name, bo, sql_text) values ('sys_panelinks_group', 'DO_UI_PaneLinks_groupbyparent',
	'sys_panelinks', 'select parent from DO_UI_PaneLinks group by parent');
insert into DO_Service (objuid, name, bo, sql_text) values ('sys_formlinks_group', 'DO_UI_FormLinks_groupbyformuid',
	'sys_formlinks', 'select form from DO_UI_FormLinks group by form');
insert into DO_Service (objuid, name, bo, sql_text) values ('sys_formtargets_group', 'DO_UI_FormTargets_groupbyformuid',
	'sys_formtargets', 'select form_model from DO_UI_FormTargets group by form_model');
